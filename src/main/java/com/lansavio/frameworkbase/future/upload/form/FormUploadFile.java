package com.lansavio.frameworkbase.future.upload.form;

import java.io.File;

/**
 * A file sent as one part of a multipart form, under the form field name.
 */
public class FormUploadFile {
    private final String formName;
    private final File file;

    public FormUploadFile(String formName, File file) {
        this.formName = formName;
        this.file = file;
    }

    public String getFormName() {
        return formName;
    }

    public File getFile() {
        return file;
    }
}
