package com.fensarel.weatherapp.util;

import a.g.e.c_2;

/**
 * Adds no members, so it behaves exactly as c_2 under its own name.
 */
public class BuglyFileProvider extends c_2 {
}
