// Stand-in for WhirlyGlobe-Maply's Shader: only its name.
package com.mousebird.maply;

public class Shader {

    private final String name;

    Shader(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
