package com.dorrotro.smallTW;

/**
 * JNIHspMgr keeps a field of this type and nothing scans through it yet: the album photo is saved
 * in the app's own files, which the media store does not list.
 */
public class SingleMediaScanner {
}
