// Stand-in for the drone SDK's class DJISDKCacheKey, missing from this repo (the SDK's internals are not available here).
package dji.sdksharedlib.keycatalog;

import java.util.Objects;

/**
 * The address of one value in DJISDKCache: a component and its index, an optional sub-component
 * and its index, and a parameter name. Two keys with the same five parts are equal, however they
 * were built. Indexes not given are 0.
 */
public class DJISDKCacheKey {
    private final String component;
    private final int index;
    private final String subComponent;
    private final int subIndex;
    private final String param;

    private DJISDKCacheKey(Builder builder) {
        this.component = builder.component;
        this.index = builder.index;
        this.subComponent = builder.subComponent;
        this.subIndex = builder.subComponent == null ? 0 : builder.subIndex;
        this.param = builder.param;
    }

    public static DJISDKCacheKey create(String component, int index, String param) {
        return new Builder().component(component).index(index).paramKey(param).build();
    }

    /** The parameter name (the same for getParam, getParamKey and getName). */
    public String getParamKey() {
        return param;
    }

    public String getParam() {
        return param;
    }

    public String getName() {
        return param;
    }

    /** "Component/index[/SubComponent/subIndex]/param". */
    public String getKeyPath() {
        StringBuilder path = new StringBuilder().append(component).append('/').append(index);
        if (subComponent != null) {
            path.append('/').append(subComponent).append('/').append(subIndex);
        }
        return path.append('/').append(param).toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DJISDKCacheKey)) {
            return false;
        }
        DJISDKCacheKey other = (DJISDKCacheKey) o;
        return index == other.index && subIndex == other.subIndex
                && Objects.equals(component, other.component)
                && Objects.equals(subComponent, other.subComponent)
                && Objects.equals(param, other.param);
    }

    @Override
    public int hashCode() {
        return Objects.hash(component, index, subComponent, subIndex, param);
    }

    /**
     * Builds keys; it may be reused, each build() taking the parts set so far. The repo names the
     * parts with three families of method names, which all set the same parts:
     * component / setComponentKey / setModule / root; index / componentIndex / setModuleIndex /
     * rootId; setSubKey / sub; subId; paramKey / param / setParamKey / setName / key. setIndex
     * sets the index of the innermost part named so far (the sub-component's once one is set).
     */
    public static class Builder {
        private String component;
        private int index;
        private String subComponent;
        private int subIndex;
        private String param;

        public Builder component(String component) {
            this.component = component;
            return this;
        }

        public Builder setComponentKey(String component) {
            return component(component);
        }

        public Builder setModule(String component) {
            return component(component);
        }

        public Builder root(String component) {
            return component(component);
        }

        public Builder index(int index) {
            this.index = index;
            return this;
        }

        public Builder componentIndex(int index) {
            return index(index);
        }

        public Builder setModuleIndex(int index) {
            return index(index);
        }

        public Builder rootId(int index) {
            return index(index);
        }

        public Builder setSubKey(String subComponent) {
            this.subComponent = subComponent;
            return this;
        }

        public Builder sub(String subComponent) {
            return setSubKey(subComponent);
        }

        public Builder subId(int subIndex) {
            this.subIndex = subIndex;
            return this;
        }

        public Builder setIndex(int index) {
            return subComponent != null ? subId(index) : index(index);
        }

        public Builder paramKey(String param) {
            this.param = param;
            return this;
        }

        public Builder param(String param) {
            return paramKey(param);
        }

        public Builder setParamKey(String param) {
            return paramKey(param);
        }

        public Builder setName(String param) {
            return paramKey(param);
        }

        public Builder key(String param) {
            return paramKey(param);
        }

        public DJISDKCacheKey build() {
            return new DJISDKCacheKey(this);
        }
    }
}
