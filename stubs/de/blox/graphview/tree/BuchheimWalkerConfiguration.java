// Stand-in for de.blox.graphview written for this app: settings of the tidy tree layout.
package de.blox.graphview.tree;

public class BuchheimWalkerConfiguration {
    final int siblingSeparation, levelSeparation, subtreeSeparation, orientation;

    private BuchheimWalkerConfiguration(Builder b) {
        siblingSeparation = b.siblingSeparation;
        levelSeparation = b.levelSeparation;
        subtreeSeparation = b.subtreeSeparation;
        orientation = b.orientation;
    }

    public static class Builder {
        private int siblingSeparation = 100, levelSeparation = 100, subtreeSeparation = 100, orientation = 1;

        public Builder setSiblingSeparation(int siblingSeparation) {
            this.siblingSeparation = siblingSeparation;
            return this;
        }

        public Builder setLevelSeparation(int levelSeparation) {
            this.levelSeparation = levelSeparation;
            return this;
        }

        public Builder setSubtreeSeparation(int subtreeSeparation) {
            this.subtreeSeparation = subtreeSeparation;
            return this;
        }

        /** 1 top to bottom, 2 bottom to top, 3 left to right, 4 right to left (others: 1). */
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public BuchheimWalkerConfiguration build() {
            return new BuchheimWalkerConfiguration(this);
        }
    }
}
