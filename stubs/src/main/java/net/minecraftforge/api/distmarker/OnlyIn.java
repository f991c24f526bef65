package net.minecraftforge.api.distmarker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for Forge's OnlyIn, which no registry serves here.
 */
@Retention(RetentionPolicy.CLASS)
public @interface OnlyIn {
    Dist value();
}
