// Stand-in for Forge's ICapabilityProvider: something that can be asked for a capability.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

public interface ICapabilityProvider {
    <T> LazyOptional<T> getCapability(Capability<T> capability);
}
