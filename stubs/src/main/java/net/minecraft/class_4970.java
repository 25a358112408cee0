// Stand-in for Minecraft 1.16.5's AbstractBlock (class_4970), written from Mantle's calls.
package net.minecraft;

public abstract class class_4970 {
    public abstract static class class_4971 {
        private final class_2248 block;

        protected class_4971(class_2248 block) {
            this.block = block;
        }

        public class_2248 method_26204() { return block; }

        public boolean method_26215() { return class_2378.field_11146.method_10221(block).method_12832().equals("air"); }
    }
}
