package com.bellatix.coffeeheader;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {

    public static final class attr {
        public static final int coffeeColor=0x7f0300b0;
        public static final int cupBodyColor=0x7f0300da;
        public static final int cupBottomColor=0x7f0300db;
        public static final int cupRadius=0x7f0300dc;
        public static final int handColor=0x7f030130;
        public static final int stickColor=0x7f0302f4;
    }
    public static final class string {
        public static final int app_name=0x7f0f0077;
    }
    public static final class styleable {
        /** Attributes that can be used with a CoffeeHeader.
           @see #CoffeeHeader_coffeeColor
           @see #CoffeeHeader_cupBodyColor
           @see #CoffeeHeader_cupBottomColor
           @see #CoffeeHeader_cupRadius
           @see #CoffeeHeader_handColor
           @see #CoffeeHeader_stickColor
         */
        public static final int[] CoffeeHeader = {
            0x7f0300b0, 0x7f0300da, 0x7f0300db, 0x7f0300dc,
            0x7f030130, 0x7f0302f4
        };
        /**
          <p>This symbol is the offset where the {@link com.bellatix.coffeeheader.R.attr#coffeeColor}
          attribute's value can be found in the {@link #CoffeeHeader} array.
          @attr name com.bellatix.coffeeheader:coffeeColor
        */
        public static final int CoffeeHeader_coffeeColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.bellatix.coffeeheader.R.attr#cupBodyColor}
          attribute's value can be found in the {@link #CoffeeHeader} array.
          @attr name com.bellatix.coffeeheader:cupBodyColor
        */
        public static final int CoffeeHeader_cupBodyColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.bellatix.coffeeheader.R.attr#cupBottomColor}
          attribute's value can be found in the {@link #CoffeeHeader} array.
          @attr name com.bellatix.coffeeheader:cupBottomColor
        */
        public static final int CoffeeHeader_cupBottomColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.bellatix.coffeeheader.R.attr#cupRadius}
          attribute's value can be found in the {@link #CoffeeHeader} array.
          @attr name com.bellatix.coffeeheader:cupRadius
        */
        public static final int CoffeeHeader_cupRadius = 3;
        /**
          <p>This symbol is the offset where the {@link com.bellatix.coffeeheader.R.attr#handColor}
          attribute's value can be found in the {@link #CoffeeHeader} array.
          @attr name com.bellatix.coffeeheader:handColor
        */
        public static final int CoffeeHeader_handColor = 4;
        /**
          <p>This symbol is the offset where the {@link com.bellatix.coffeeheader.R.attr#stickColor}
          attribute's value can be found in the {@link #CoffeeHeader} array.
          @attr name com.bellatix.coffeeheader:stickColor
        */
        public static final int CoffeeHeader_stickColor = 5;
    };
}
