/*
 * Finds a player's vault item handler from the Addons mod by reflection over Forge capability
 * internals, returning null whenever the mod is absent or a lookup fails. getItems resolves the
 * capability bridge once (the method returning a player's CapabilityDispatcher plus the
 * dispatcher's name and provider arrays), scans the names for the vault provider id, then reads
 * that provider's item handler. The provider's fields are located on first use and cached, and are
 * looked up again when a provider of another class appears or no field was found.
 */
package com.dorbetix.safeguard.world.item.tracking.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.capabilities.CapabilityDispatcher;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.items.IItemHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Optional compatibility adapter for the Addons vault provider. It reads the vault's item handler
 * from a player's capability providers through reflection.
 */
public class AddonsVaultAdapter {
    private static final String ADDONS_MOD_ID = "tcdeuaddons";
    private static final String VAULT_PROVIDER_ID = ADDONS_MOD_ID + ":vault";

    /**
     * Set before resolving so the bridge lookup is attempted only once, even if it fails.
     */
    private boolean bridgeResolved;
    @Nullable
    private Method getCapabilities;
    @Nullable
    private Field providerNames;
    @Nullable
    private Field providerWriters;
    @Nullable
    private Class<?> cachedProviderClass;
    @Nullable
    private Field vaultData;
    @Nullable
    private Field vaultItems;

    @Nullable
    public IItemHandler getItems(ServerPlayer player) {
        // Checked on every call, before any reflection runs.
        if (!ModList.get().isLoaded(ADDONS_MOD_ID)) return null;

        resolveBridge();
        // A missing handle means the bridge lookup failed and the vault cannot be read.
        if (this.getCapabilities == null || this.providerNames == null || this.providerWriters == null) return null;

        try {
            Object dispatcher = this.getCapabilities.invoke(player);
            if (dispatcher == null) return null;

            String[] names = (String[]) this.providerNames.get(dispatcher);
            Object[] writers = (Object[]) this.providerWriters.get(dispatcher);
            // Uses the shorter length so arrays of different lengths cannot index out of bounds.
            int count = Math.min(names.length, writers.length);
            for (int i = 0; i < count; ++i)
                if (VAULT_PROVIDER_ID.equals(names[i])) return getProviderItems(writers[i]);
            return null;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // Reflection failures leave the vault unavailable.
            return null;
        }
    }

    private synchronized void resolveBridge() {
        if (this.bridgeResolved) return;
        this.bridgeResolved = true;

        try {
            for (Method method : CapabilityProvider.class.getDeclaredMethods())
                if (method.getParameterCount() == 0 && method.getReturnType() == CapabilityDispatcher.class) {
                    method.setAccessible(true);
                    this.getCapabilities = method;
                    break;
                }

            for (Field field : CapabilityDispatcher.class.getDeclaredFields()) {
                // Fields are matched by type rather than name; if several fields match, the last
                // one scanned is kept.
                if (field.getType() == String[].class) {
                    field.setAccessible(true);
                    this.providerNames = field;
                } else if (field.getType().isArray() && INBTSerializable.class.isAssignableFrom(field.getType()
                        .getComponentType())) {
                    field.setAccessible(true);
                    this.providerWriters = field;
                }
            }
        } catch (RuntimeException ignored) {
            // All three handles are cleared together, so getItems treats the bridge as unresolved.
            this.getCapabilities = null;
            this.providerNames = null;
            this.providerWriters = null;
        }
    }

    @Nullable
    private IItemHandler getProviderItems(Object provider) throws ReflectiveOperationException {
        if (provider == null) return null;
        // Looks the fields up again when the provider's class differs from the cached one or the
        // last lookup found no data field.
        if (this.cachedProviderClass != provider.getClass() || this.vaultData == null) resolveProvider(provider);
        if (this.vaultData == null) return null;

        Object data = this.vaultData.get(provider);
        if (data == null) return null;
        // Without vaultItems the data field is itself expected to be the item handler.
        if (this.vaultItems == null) return data instanceof IItemHandler handler ? handler : null;

        Object items = this.vaultItems.get(data);
        return items instanceof IItemHandler handler ? handler : null;
    }

    private synchronized void resolveProvider(Object provider) throws ReflectiveOperationException {
        this.cachedProviderClass = provider.getClass();
        this.vaultData = null;
        this.vaultItems = null;

        // Walks the provider's class and superclasses up to Object, skipping static fields; a
        // field declared as IItemHandler is used directly.
        for (Class<?> type = provider.getClass(); type != null && type != Object.class; type = type.getSuperclass())
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                if (IItemHandler.class.isAssignableFrom(field.getType())) {
                    this.vaultData = field;
                    return;
                }

                // Otherwise the field's current value is searched for an IItemHandler field, and
                // the first field pair that works is cached.
                Object candidate = field.get(provider);
                Field items = findItemHandlerField(candidate);
                if (items != null) {
                    this.vaultData = field;
                    this.vaultItems = items;
                    return;
                }
            }
    }

    @Nullable
    private Field findItemHandlerField(@Nullable Object candidate) {
        if (candidate == null) return null;
        // Returns the first non-static field, searching the candidate's runtime class and then its
        // superclasses, whose declared type is IItemHandler or a subtype.
        for (Class<?> type = candidate.getClass(); type != null && type != Object.class; type = type.getSuperclass())
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !IItemHandler.class.isAssignableFrom(field.getType()))
                    continue;
                field.setAccessible(true);
                return field;
            }
        return null;
    }
}
