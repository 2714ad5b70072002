// Stand-in for the TalkingData SDK's account types: the values the app uses.
package com.tendcloud.tenddata;

public enum TalkingDataProfileType {
    ANONYMOUS, TYPE1, TYPE2, TYPE3, TYPE4, TYPE5
}
