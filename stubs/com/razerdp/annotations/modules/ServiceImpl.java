/*
 * Stand-in for the module loader's marker annotation (com.razerdp.annotations.modules.ServiceImpl): it only marks
 * a class as a service implementation; SdkBootstrap creates the marked services itself.
 */
package com.razerdp.annotations.modules;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ServiceImpl {
}
