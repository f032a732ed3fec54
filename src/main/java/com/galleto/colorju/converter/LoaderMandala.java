package com.galleto.colorju.converter;

/**
 * Renders the files named mandala*; nothing says how it would draw otherwise, so it draws as
 * Loader does.
 */
public class LoaderMandala extends Loader {
}
