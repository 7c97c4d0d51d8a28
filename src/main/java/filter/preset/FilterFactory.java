package filter.preset;

import h.a.a.a.a.e.a0;
import h.a.a.a.a.e.c0;
import h.a.a.a.a.e.c1;
import h.a.a.a.a.e.d0;
import h.a.a.a.a.e.e0;
import h.a.a.a.a.e.g_2;
import h.a.a.a.a.e.h1;
import h.a.a.a.a.e.h2;
import h.a.a.a.a.e.j1;
import h.a.a.a.a.e.m1;
import h.a.a.a.a.e.n0;
import h.a.a.a.a.e.n1;
import h.a.a.a.a.e.q_2;
import h.a.a.a.a.e.w;
import h.a.a.a.a.e.y;

/**
 * Maps the int type constants below to filter objects. Any value without a case, for example 0, 9
 * or 12, leaves result null.
 */
public class FilterFactory {

  public static final int presetOne = 1;
  public static final int presetTwo = 2;
  public static final int presetThree = 3;
  public static final int presetFour = 4;
  public static final int presetFive = 5;
  public static final int presetSix = 6;
  public static final int presetSeven = 7;
  public static final int presetEight = 8;
  public static final int presetNine = 9;
  /**
   * These values serve as case labels, so each must stay distinct or the switch will not compile;
   * typeCustom is 100, not 12.
   */
  public static final int typeTen = 10;
  public static final int typeEleven = 11;
  public static final int typeCustom = 100;

  // Returns null for types without a filter (including presetNine)
  public static c0 createFilter(int filterType) {
    c0 result = null;
    switch (filterType) {
      // Presets one to eight call D with g_2, a0, q_2, j1, e0, c1, n0, m1 and h2 in that same
      // order, and only the arguments differ.
      case presetOne:
        result = new d0();
        ((d0)result).D(new g_2(0.13f));
        ((d0)result).D(new a0(0.25f));
        ((d0)result).D(new q_2(1.04f));
        ((d0)result).D(new j1(1.08f));
        ((d0)result).D(new e0(0.86f));
        ((d0)result).D(new c1(1.0f));
        ((d0)result).D(new n0(0.0f));
        ((d0)result).D(new m1(0.0f));
        ((d0)result).D(new h2(4355.83f, 0.0f));
        break;
      case presetTwo:
        result = new d0();
        ((d0)result).D(new g_2(0.02f));
        ((d0)result).D(new a0(0.12f));
        ((d0)result).D(new q_2(0.75f));
        ((d0)result).D(new j1(1.33f));
        ((d0)result).D(new e0(0.96f));
        ((d0)result).D(new c1(1.0f));
        ((d0)result).D(new n0(0.0f));
        ((d0)result).D(new m1(0.15f));
        ((d0)result).D(new h2(10000.0f, 0));
        break;
      case presetThree:
        result = new d0();
        ((d0)result).D(new g_2(0.1f));
        ((d0)result).D(new a0(0.12f));
        ((d0)result).D(new q_2(1.09f));
        ((d0)result).D(new j1(1.44f));
        ((d0)result).D(new e0(0.69f));
        ((d0)result).D(new c1(1.0f));
        ((d0)result).D(new n0(0.39f));
        ((d0)result).D(new m1(2.26f));
        ((d0)result).D(new h2(3834.36f, 0));
        break;
      case presetFour:
        result = new d0();
        ((d0)result).D(new g_2(0.1f));
        ((d0)result).D(new a0(-0.49f));
        ((d0)result).D(new q_2(1.08f));
        ((d0)result).D(new j1(1.33f));
        ((d0)result).D(new e0(0.62f));
        ((d0)result).D(new c1(1.0f));
        ((d0)result).D(new n0(0.0f));
        ((d0)result).D(new m1(0.42f));
        ((d0)result).D(new h2(4785.28f, 0));
        break;
      case presetFive:
        // Presets five and six are the only ones that also pass an h1 with three arguments, after
        // h2.
        result = new d0();
        ((d0)result).D(new g_2(-0.04f));
        ((d0)result).D(new a0(0.06f));
        ((d0)result).D(new q_2(0.75f));
        ((d0)result).D(new j1(2.0f));
        ((d0)result).D(new e0(0.76f));
        ((d0)result).D(new c1(1.0f));
        ((d0)result).D(new n0(0.0f));
        ((d0)result).D(new m1(0.56f));
        ((d0)result).D(new h2(10000.0f, 0));
        ((d0)result).D(new h1(0.52f, 0.6f, 0.92f));
        break;
      case presetSix:
        result = new d0();
        ((d0)result).D(new g_2(-0.09f));
        ((d0)result).D(new a0(-0.61f));
        ((d0)result).D(new q_2(0.85f));
        ((d0)result).D(new j1(1.14f));
        ((d0)result).D(new e0(0.70f));
        ((d0)result).D(new c1(1.0f));
        ((d0)result).D(new n0(4.42f));
        ((d0)result).D(new m1(0.76f));
        ((d0)result).D(new h2(5950.92f, 0));
        ((d0)result).D(new h1(0.90f, 0.93f, 0.94f));
        break;
      case presetSeven:
        result = new d0();
        ((d0)result).D(new g_2(0f));
        ((d0)result).D(new a0(0f));
        ((d0)result).D(new q_2(1.00f));
        ((d0)result).D(new j1(0));
        ((d0)result).D(new e0(1.18f));
        ((d0)result).D(new c1(1.0f));
        ((d0)result).D(new n0(0f));
        ((d0)result).D(new m1(0.02f));
        ((d0)result).D(new h2(5000.00f, 0));
        break;
      case presetEight:
        result = new d0();
        ((d0)result).D(new g_2(0.01f));
        ((d0)result).D(new a0(0.06f));
        ((d0)result).D(new q_2(0.94f));
        ((d0)result).D(new j1(1.4f));
        ((d0)result).D(new e0(1.29f));
        ((d0)result).D(new c1(1.0f));
        ((d0)result).D(new n0(3.43f));
        ((d0)result).D(new m1(0.25f));
        ((d0)result).D(new h2(10000.00f, 0));
        break;
      case typeTen:
        // typeTen and typeEleven return a bare n1 or y, not one created as d0.
        result = new n1();
        break;
      case typeEleven:
        result = new y();
        break;
      case typeCustom:
        // typeCustom combines fresh instances of the same y and n1 used alone above, followed by a
        // w.
        result = new d0();
        ((d0)result).D(new y());
        ((d0)result).D(new n1());
        ((d0)result).D(new w());
        break;
    }
    return result;
  }
}
