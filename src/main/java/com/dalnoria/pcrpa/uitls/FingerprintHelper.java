/*
 * Declares an empty public class with no state or behavior.
 */
package com.dalnoria.pcrpa.uitls;

public class FingerprintHelper{
}
