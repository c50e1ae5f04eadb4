/*
 * Holds the uploader's settings, a source directory and an FTP section, and maps them to and from
 * an XML file with JAXB. readConfigurationFile builds an instance from a file, and save writes one
 * back, each through a new JAXBContext per call. The FTP getters and setters forward to the nested
 * FTPConfiguration, letting callers read and change FTP values without fetching that object.
 */
package com.belbelia.files.uploader.controller;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Access type NONE binds only the two annotated getters, so the delegate accessors below never
 * appear in the XML; propOrder writes ftp before sourceDirectory.
 */
@XmlRootElement(name = "configuration")
@XmlAccessorType(XmlAccessType.NONE)
@XmlType(name = "configurationType", propOrder = { "ftp", "sourceDirectory" })
public class Configuration {
	
	private String sourceDirectory;
	// Initialized so a new instance already has an FTP section and the delegates below work;
	// passing null to setFtp makes them throw NullPointerException.
	private FTPConfiguration ftp = new FTPConfiguration();
	
	// Throws JAXBException when the file can't be read or doesn't match the mapped structure.
	public static Configuration readConfigurationFile(File file) throws JAXBException {
		JAXBContext jaxbContext = JAXBContext.newInstance(Configuration.class);
		Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
		return (Configuration) unmarshaller.unmarshal(file);
	}
	
	public void save(File file) throws JAXBException, IOException {
		JAXBContext jaxbContext = JAXBContext.newInstance(Configuration.class);
		Marshaller marshaller = jaxbContext.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		// Opening the writer truncates an existing file before marshalling starts; the writer is
		// closed even when marshalling fails. It writes UTF-8, the encoding the XML header declares.
		try (FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8)) {
			marshaller.marshal(this, writer);
		}
	}
	
	@XmlElement(name = "ftp")
	public FTPConfiguration getFtp() {
		return ftp;
	}
	
	public void setFtp(FTPConfiguration ftp) {
		this.ftp = ftp;
	}
	
	// Optional element: a file without it leaves sourceDirectory null.
	@XmlElement(required = false)
	public String getSourceDirectory() {
		return sourceDirectory;
	}
	public void setSourceDirectory(String sourceDirectory) {
		this.sourceDirectory = sourceDirectory;
	}
	/*
	 * delegates
	 */

	public String getFTPHost() {
		return ftp.getHost();
	}

	public String getFTPPassword() {
		return ftp.getPassword();
	}

	public String getFTPTargetDirectory() {
		return ftp.getTargetDirectory();
	}

	public String getFTPUsername() {
		return ftp.getUsername();
	}

	public void setFTPHost(String host) {
		ftp.setHost(host);
	}

	public void setFTPPassword(String password) {
		ftp.setPassword(password);
	}

	public void setFTPTargetDirectory(String targetDirectory) {
		ftp.setTargetDirectory(targetDirectory);
	}

	public void setFTPUsername(String username) {
		ftp.setUsername(username);
	}

}
