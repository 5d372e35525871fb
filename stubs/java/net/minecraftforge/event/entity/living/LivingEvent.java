// Stand-in for Forge's LivingEvent: about a living entity.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityEvent;

public class LivingEvent extends EntityEvent {
    public LivingEvent(Entity entity) {
        super(entity);
    }
}
