package com.google.android.gms.internal.ads;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the ads SDK's class marker annotation. */
@Retention(RetentionPolicy.CLASS)
public @interface bu {
}
