/*
 * Subclasses FileProvider unchanged, giving the app its own provider class.
 */
package com.fensarel.weatherapp;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
