package com.mibetra.bang.gpufilter.helper

// Camera filter kinds; the GL filter renderer is not rebuilt, so only NONE is in use.
enum class MagicFilterType { NONE }
