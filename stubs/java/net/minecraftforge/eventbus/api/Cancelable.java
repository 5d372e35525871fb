// Stand-in for Forge's @Cancelable: marks event classes whose cancel state may be set.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Cancelable {}
