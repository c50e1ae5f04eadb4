package com.belbelia.files.uploader.controller;

/**
 * FTP part of the {@link Configuration}, bound by JAXB through its getter and setter pairs and
 * written as the ftp element.
 */
public class FTPConfiguration {
	
	private String host;
	private String username;
	private String password;
	private String targetDirectory;
	
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getTargetDirectory() {
		return targetDirectory;
	}
	public void setTargetDirectory(String targetDirectory) {
		this.targetDirectory = targetDirectory;
	}
	
}
