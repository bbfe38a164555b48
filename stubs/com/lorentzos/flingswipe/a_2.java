// Stand-in for the item type of the swipe-cards library (com.lorentzos.swipecards; the served
// 1.0.9 has no such type, and the code names it by its shortened name): a card's data.
package com.lorentzos.flingswipe;

public interface a_2 {
}
