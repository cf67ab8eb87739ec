// Stand-in for com.daasuu.bl.ArrowDirection of the BubbleLayout library, not that library: the side
// of the bubble its arrow sits on. The app only ever asks for BOTTOM.
package com.daasuu.bl;

public enum ArrowDirection {
    BOTTOM
}
