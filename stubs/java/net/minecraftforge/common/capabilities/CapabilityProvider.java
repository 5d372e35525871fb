// Stand-in for Forge's CapabilityProvider: base of objects carrying capabilities.
package net.minecraftforge.common.capabilities;

import java.util.Map;
import net.minecraftforge.common.util.LazyOptional;

public class CapabilityProvider<B> implements ICapabilityProvider {
    private CapabilityDispatcher capabilities;

    /** Stand-in for AttachCapabilitiesEvent: providers by registry name. */
    public void attachCapabilities(Map<String, ICapabilityProvider> providers) {
        capabilities = new CapabilityDispatcher(providers);
    }

    protected final CapabilityDispatcher getCapabilities() {
        return capabilities;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return capabilities == null ? LazyOptional.empty() : capabilities.getCapability(capability);
    }
}
