// Stand-in for Forge's CapabilityProvider: base of objects (entities, stacks, block entities) carrying capabilities.
package net.minecraftforge.common.capabilities;

import java.util.Map;
import javax.annotation.Nullable;
import net.minecraftforge.common.util.LazyOptional;

public class CapabilityProvider<B> implements ICapabilityProvider {
    @Nullable
    private CapabilityDispatcher capabilities;

    /** Stand-in for Forge's AttachCapabilitiesEvent: attaches providers keyed by their registry name. */
    public void attachCapabilities(Map<String, ICapabilityProvider> providers) {
        capabilities = providers.isEmpty() ? null : new CapabilityDispatcher(providers);
    }

    @Nullable
    protected final CapabilityDispatcher getCapabilities() {
        return capabilities;
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return capabilities == null ? LazyOptional.empty() : capabilities.getCapability(capability);
    }
}
