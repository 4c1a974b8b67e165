/*
 * Stand-in for Matisse's Glide image engine (no registry serves Matisse). The system's picker
 * draws its own thumbnails, so the stand-in has nothing to load.
 */
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
