/*
 * Empty package-private class with no fields or methods.
 */
package com.seltavia.myoxygen.util;

class Marker {
}
