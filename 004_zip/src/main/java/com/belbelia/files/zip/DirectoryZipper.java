/*
 * Writes a directory tree into a ZIP file, one entry per accepted regular file, named by its path
 * relative to the given directory. zipDirectory opens the output and starts the recursion with an
 * empty prefix. zipDirectoryToStream lists each directory through the shared filter, copies files
 * in and recurses into subdirectories with a longer prefix. Any failure reaches the caller as one
 * IOException naming the directory.
 */
package com.belbelia.files.zip;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DirectoryZipper {

    /**
     * Selects the files and directories that are added to the archive.
     */
    final private FileFilter fileFilterStrategy;

    public DirectoryZipper(final FileFilter strategy) {
        this.fileFilterStrategy = strategy;
    }

    /**
     * For contents a.txt and sub/b.txt the entries are "a.txt" and "sub/b.txt"; the root
     * directory's own name is in no entry.
     */
    public void zipDirectory(File contentDirectory, File zipFile) throws IOException {
        try {
            FileOutputStream outputStream = new FileOutputStream(zipFile);
            try {
                ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream);
                zipDirectoryToStream(zipOutputStream, contentDirectory, "");
                // Closing the ZIP stream finishes the archive and also closes outputStream, before
                // the finally block closes it again.
                zipOutputStream.close();
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            // Listing and copy failures alike are wrapped here, with the original kept as the
            // cause.
            IOException exception = new IOException("IOException while zipping: " + contentDirectory.getName());
            exception.initCause(e);
            throw exception;
        }
    }

    private void zipDirectoryToStream(ZipOutputStream zipOutputStream, File directory, String prefix) throws IOException {
        byte[] buffer = new byte[1024];
        // listFiles returns null when the path is not a readable directory.
        File[] files = directory.listFiles(this.fileFilterStrategy);
        if (files == null) {
            throw new IOException("Unable to list directory: " + directory);
        }
        for (File file : files) {
            if (file.isFile()) {
                // create ZIP entry
                String zipEntryName = prefix + file.getName();
                ZipEntry entry = new ZipEntry(zipEntryName);
                zipOutputStream.putNextEntry(entry);

                // stream file's bytes through to the ZIP stream
                InputStream inputStream = new FileInputStream(file);
                try {
                    int readedBytes;
                    // Only the count actually read is written, since the last chunk may fill the
                    // buffer partly.
                    while (-1 != (readedBytes = inputStream.read(buffer))) {
                        zipOutputStream.write(buffer, 0, readedBytes);
                    }
                } finally {
                    inputStream.close();
                }
            } else if (file.isDirectory()) {
                // ZIP entry names always use '/' as separator
                String newPrefix = prefix + file.getName() + "/";
                // Directories get no entry of their own, so empty ones do not appear in the
                // archive.
                this.zipDirectoryToStream(zipOutputStream, file, newPrefix);
            }
        }
    }


}
