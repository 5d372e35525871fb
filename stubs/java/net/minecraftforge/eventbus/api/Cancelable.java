// Stand-in for Forge's @Cancelable: events that may be canceled.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface Cancelable {}
