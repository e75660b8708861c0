/*
 * Holds the app's custom permission names as string constants for code that checks or requests
 * them.
 */
package com.example.administrator.text;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.example.administrator.text.permission.JPUSH_MESSAGE";
    public static final String text = "com.example.administrator.text";
  }
}
