// Stand-in for Forge's CapabilityDispatcher: an object's providers; names[i] labels writers[i].
package net.minecraftforge.common.capabilities;

import java.util.*;
import net.minecraftforge.common.util.*;

public final class CapabilityDispatcher implements ICapabilityProvider {
    private final Collection<ICapabilityProvider> caps;
    private final String[] names;
    private final INBTSerializable<?>[] writers;

    public CapabilityDispatcher(Map<String, ICapabilityProvider> providers) {
        caps = providers.values();
        names = providers.keySet().stream().filter(name -> providers.get(name) instanceof INBTSerializable).toArray(String[]::new);
        writers = Arrays.stream(names).map(providers::get).toArray(INBTSerializable[]::new);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        for (ICapabilityProvider provider : caps) {
            LazyOptional<T> answer = provider.getCapability(capability);
            if (answer.isPresent()) return answer;
        }
        return LazyOptional.empty();
    }
}
