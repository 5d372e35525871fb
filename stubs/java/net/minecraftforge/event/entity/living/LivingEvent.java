// Stand-in for Forge's LivingEvent: an event about a living entity (base of PlayerEvent).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityEvent;

public class LivingEvent extends EntityEvent {
    public LivingEvent(Entity entity) {
        super(entity);
    }
}
