package com.fenvavel.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that is accessed from native code.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ ElementType.FIELD })
public @interface AccessedByNative {
}
