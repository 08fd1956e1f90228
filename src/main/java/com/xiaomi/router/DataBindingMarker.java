/*
 * Declares an empty class that carries only the androidx.databinding e_2 annotation.
 */
package com.xiaomi.router;

import androidx.databinding.e_2;

@e_2
public class DataBindingMarker {
}
