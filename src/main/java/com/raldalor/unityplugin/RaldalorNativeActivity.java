package com.raldalor.unityplugin;

/**
 * @deprecated Use RaldalorActivity Instead
 * 
 */
@Deprecated
public class RaldalorNativeActivity extends RaldalorActivity{}
