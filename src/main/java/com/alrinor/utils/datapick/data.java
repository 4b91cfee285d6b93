/*
 * Declares an empty class with no fields or methods.
 */
package com.alrinor.utils.datapick;

public class data {
}
