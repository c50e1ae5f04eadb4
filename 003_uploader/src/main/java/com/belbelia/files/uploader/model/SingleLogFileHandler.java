/*
 * Appends formatted log records to one file opened at construction and flushes after every record.
 * IOExceptions from write, flush or close are rethrown wrapped in a RuntimeException.
 */
package com.belbelia.files.uploader.model;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * A Handler that logs into a single log file.
 *
 */
public class SingleLogFileHandler extends Handler {

	/**
	 * publish formats with this field rather than getFormatter(), so calling setFormatter on the
	 * handler does not change the output.
	 */
	private final Formatter formatter;
	private final Writer writer;

	public SingleLogFileHandler(File file, Formatter formatter)
			throws IOException {
		this.formatter = formatter;
		// FileWriter truncates an existing file and writes in the platform default charset.
		writer = new FileWriter(file);
	}

	@Override
	public void close() throws SecurityException {
		try {
			writer.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void flush() {
		try {
			writer.flush();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void publish(LogRecord record) {
		if (!isLoggable(record)) {
			return;
		}
		try {
			writer.write(formatter.format(record));
			writer.flush();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
