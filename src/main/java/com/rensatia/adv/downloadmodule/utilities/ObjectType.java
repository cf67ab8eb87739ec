/*
 * Enumerates the content and list kinds handled by the download module, each tagged with an int
 * code equal to its declaration position, from 0 to 24.
 */
package com.rensatia.adv.downloadmodule.utilities;

public enum ObjectType
{
    VIDEO(0),
    AUDIO(1),
    PHOTO(2),
    DOCUMENT(3),
    PLAYLIST(4),
    PHOTO_CATEGORY(5),
    DOWNLOAD_QUEUE(6),
    GIFT_AUDIO(7),
    GIFT_PROSPECT_AUDIO(8),
    AUDIO_BUNDLE(9),
    FAVORITES(10),
    SHARING(11),
    GIFT_VIDEO(12),
    GIFT_PROSPECT_VIDES(13),
    SSO_LINKS(14),
    WEBCAST(15),
    GIFT_BUNDLE(16),
    TICKET(17),
    CURRENTLY_PLAYING(18),
    IMAGE_DOWNLOADING_COMPLETED(19),
    IMAGE_ACTION_FAILED(20),
    COURSE(21),
    STEP(22),
    GIFT_PROSPECT_COURSE(23),
    GIFT_PROSPECT_STEP(24);


    public int value;

    ObjectType(int Value)
    {
        this.value = Value;
    }

    /**
     * Indexes values() directly, so it matches the stored codes only because each code equals its
     * ordinal. An index outside 0 to 24 throws ArrayIndexOutOfBoundsException.
     */
    public static ObjectType get(int ordinal) { return ObjectType.values()[ordinal]; }

    public int value()
    {
        return this.value;
    }
}
