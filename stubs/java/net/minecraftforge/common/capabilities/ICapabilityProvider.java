// Stand-in for Forge's ICapabilityProvider: answers capability queries.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

public interface ICapabilityProvider {
    <T> LazyOptional<T> getCapability(Capability<T> capability);
}
