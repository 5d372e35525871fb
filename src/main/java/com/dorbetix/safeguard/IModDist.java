package com.dorbetix.safeguard;

/** Environment-specific mod initialization. */
public interface IModDist {}
