package com.meituan.msi.bean;

/**
 * Identity of the container (mini-program, page host) an API call comes from.
 */
public class ContainerInfo {
    public String containerId;
    public String containerName;

    public ContainerInfo() {
    }

    public ContainerInfo(String containerId, String containerName) {
        this.containerId = containerId;
        this.containerName = containerName;
    }

    /** The owner of a call as files name it: the container id, "msi" when none is known. */
    public static final class OwnerInfo {
        public final String name;

        public OwnerInfo(ContainerInfo info) {
            this.name = info == null || info.containerId == null ? "msi" : info.containerId;
        }
    }
}
