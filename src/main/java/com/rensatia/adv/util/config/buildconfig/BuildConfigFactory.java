/*
 * Gives callers one static point for the current build configuration by returning
 * BuildConfigurations.getInstance().
 */
package com.rensatia.adv.util.config.buildconfig;

public final class BuildConfigFactory {

    public static BuildConfigurations getCurrentBuildConfig() {
        return BuildConfigurations.getInstance();
    }
}
