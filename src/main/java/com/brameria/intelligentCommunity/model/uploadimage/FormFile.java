package com.brameria.intelligentCommunity.model.uploadimage;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The files of one multipart upload: every stream goes out as a part of the same form field,
 * each under the given file name.
 */
public class FormFile {

	private final String fieldName;
	private final ArrayList<InputStream> streams;
	private final String fileName;

	public FormFile(String fieldName, ArrayList<InputStream> streams, String fileName) {
		this.fieldName = fieldName;
		this.streams = streams;
		this.fileName = fileName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public ArrayList<InputStream> getStreams() {
		return streams;
	}

	public String getFileName() {
		return fileName;
	}
}
