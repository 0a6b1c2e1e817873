/*
 * Immutable value with a flag that records whether a build number was given, since a build of 0
 * and no build at all must print differently.
 */
package com.ixtetor.wifi.modules;

/**
 * A module version of two or three numbers, such as 1.0 or 2.4.4; toString gives it back in the
 * same form.
 */
public class ModuleVersion {
    private final int major;
    private final int minor;
    private final int build;
    private final boolean hasBuild;

    public ModuleVersion(int major, int minor) {
        this.major = major;
        this.minor = minor;
        this.build = 0;
        this.hasBuild = false;
    }

    public ModuleVersion(int major, int minor, int build) {
        this.major = major;
        this.minor = minor;
        this.build = build;
        this.hasBuild = true;
    }

    /**
     * Parses "a.b" or "a.b.c"; anything else throws NumberFormatException.
     */
    public static ModuleVersion parse(String version) {
        String[] parts = version == null ? new String[0] : version.trim().split("\\.");
        if (parts.length == 2) {
            return new ModuleVersion(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        } else if (parts.length == 3) {
            return new ModuleVersion(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2]));
        }
        throw new NumberFormatException("Invalid version: " + version);
    }

    @Override
    public String toString() {
        // For example, new ModuleVersion(2, 4) prints "2.4", while new ModuleVersion(2, 4, 0)
        // prints "2.4.0".
        return hasBuild ? major + "." + minor + "." + build : major + "." + minor;
    }
}
