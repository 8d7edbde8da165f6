package com.fensarel.weatherapp.util;

import androidx.core.content.FileProvider;

/**
 * Adds no members, so it behaves exactly as FileProvider under its own name.
 */
public class BuglyFileProvider extends FileProvider {
}
