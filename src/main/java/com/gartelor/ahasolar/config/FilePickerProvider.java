/*
 * Declares a FileProvider subclass that adds no behavior of its own.
 */
package com.gartelor.ahasolar.config;

import androidx.core.content.FileProvider;

public class FilePickerProvider extends FileProvider {
}
