// Stand-in for Forge's CapabilityDispatcher: the providers attached to one object; names[i] labels writers[i].
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

public final class CapabilityDispatcher implements ICapabilityProvider {
    private final ICapabilityProvider[] caps;
    private final INBTSerializable<?>[] writers;
    private final String[] names;

    public CapabilityDispatcher(Map<String, ICapabilityProvider> providers) {
        caps = providers.values().toArray(new ICapabilityProvider[0]);
        List<INBTSerializable<?>> serializable = new ArrayList<>();
        List<String> serializableNames = new ArrayList<>();
        providers.forEach((name, provider) -> {
            if (provider instanceof INBTSerializable<?> writer) {
                serializable.add(writer);
                serializableNames.add(name);
            }
        });
        writers = serializable.toArray(new INBTSerializable<?>[0]);
        names = serializableNames.toArray(new String[0]);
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
