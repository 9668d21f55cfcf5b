package com.seltavia.myoxygen.util;

/**
 * Sample size data for loading a bitmap
 */
class SampleConfig {
    /**
     * The scaling amount
     */
    float scale;

    /**
     * Sample size for the input image
     */
    int sampleSize;
}
