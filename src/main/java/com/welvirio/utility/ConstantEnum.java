/*
 * Groups nested enums that each tie a constant to a fixed id, read through getId(). GameSortType
 * also carries a display label, read through getType(). Most ids are ints, but FilterType and
 * CountdownType use strings. Each id is set in the constructor and held in a final field, so it
 * cannot change. Turning an id back into a constant means scanning values() and comparing getId()
 * on each one.
 */
package com.welvirio.utility;

public class ConstantEnum {
    /**
     * Ids run 1 to 6 in declaration order, each paired with a readable label such as Most Viewed.
     */
    public enum GameSortType {

        MostViewed(1, "Most Viewed"),
        MostReviewed(2, "Most Reviewed"),
        HighestRated(3, "Highest Rated"),
        NewestFirst(4, "Newest First"),
        Alphabetical(5, "Alphabetical"),
        Random(6, "Random");

        private final int Id;
        private final String type;

        private GameSortType(int actionId, String actionType) {
            this.Id = actionId;
            this.type = actionType;
        }

        public int getId() {
            return this.Id;
        }

        public String getType() {
            return this.type;
        }
    }

    /**
     * Ids run 0 to 5. NONE is 0, so an int left at its default of zero maps to NONE.
     */
    public enum DownloadStatus {

        NONE(0),
        COMPLETED(1),
        DOWNLOADING(2),
        QUEUED(3),
        FAILED(4),
        CANCEL(5);

        private final int Id;

        private DownloadStatus(int actionId) {
            this.Id = actionId;
        }

        public int getId() {
            return this.Id;
        }

    }

    public enum FilterBy {

        Played(1),
        UnPlayed(2),
        UserCreated(3);

        private final int Id;

        private FilterBy(int actionId) {
            this.Id = actionId;
        }

        public int getId() {
            return this.Id;
        }
    }

    /**
     * String ids such as game-filter, for places that need a text value rather than a number.
     */
    public enum FilterType {

        Games("game-filter"),
        Icebreakers("icebreaker-filter");

        private final String Id;

        private FilterType(String actionId) {
            this.Id = actionId;
        }

        public String getId() {
            return this.Id;
        }
    }

    /**
     * Normal is 0, so an int left at its default reads as Normal.
     */
    public enum LoginType {

        Normal(0),
        Facebook(1),
        Google(2);

        private final int Id;

        private LoginType(int actionId) {
            this.Id = actionId;
        }

        public int getId() {
            return this.Id;
        }
    }

    public enum ToolApiType {

        ScoreBoard(1),
        RandomName(2),
        SpinWheel(3),
        Polling(4);

        private final int Id;

        private ToolApiType(int actionId) {
            this.Id = actionId;
        }

        public int getId() {
            return this.Id;
        }
    }

    /**
     * Same constant names as MediaType below, but ids start at 1 here (Image 1, Video 2) and at 0
     * there. An id taken from one enum must not be looked up in the other.
     */
    public enum GameMediaType {

        Image(1),
        Video(2);

        private final int Id;

        private GameMediaType(int actionId) {
            this.Id = actionId;
        }

        public int getId() {
            return this.Id;
        }
    }

    public enum MediaType {

        Image(0),
        Video(1);

        private final int Id;

        private MediaType(int actionId) {
            this.Id = actionId;
        }

        public int getId() {
            return this.Id;
        }

    }

    /**
     * TextFont, CountBgColor and TextColor are numbered 4, 5 and 6 here but 1, 2 and 3 in
     * LastUsedChooserType, so ids cannot pass between the two unchanged.
     */
    public enum ChooserType {

        CountImage(1),
        CountVideo(2),
        CountColor(3),
        TextFont(4),
        CountBgColor(5),
        TextColor(6);

        private final int Id;

        private ChooserType(int actionId) {
            this.Id = actionId;
        }

        public int getId() {
            return this.Id;
        }
    }

    /**
     * Ids are the strings "1", "2" and "3". Comparing one with an int needs a parse:
     * Integer.parseInt(Video.getId()) gives 2.
     */
    public enum CountdownType {

        Image("1"),
        Video("2"),
        Color("3");

        private final String Id;

        private CountdownType(String actionId) {
            this.Id = actionId;
        }

        public String getId() {
            return this.Id;
        }
    }

    public enum CountdownExportStatus {

        None(0),
        Export(1),
        Download(2);

        private final int Id;

        private CountdownExportStatus(int actionId) {
            this.Id = actionId;
        }

        public int getId() {
            return this.Id;
        }
    }

    public enum FeaturedType {
        GameDetail(1),
        Image(2),
        Video(3),
        ExternalLink(4);

        private final int Id;

        private FeaturedType(int actionId) {
            this.Id = actionId;
        }

        public int getId() {
            return this.Id;
        }
    }

    /**
     * Ids 0 to 9 happen to match declaration order. getId() stays fixed if the constants are
     * reordered, whereas ordinal() would shift.
     */
    public enum TabType {

        Games(0),
        Icebreaker(1),
        Tools(2),
        Account(3),
        GameDetails(4),
        MyGames(5),
        PlayedGames(6),
        MyNotes(7),
        MyIcebreaker(8),
        MyFavorites(9);

        private final int Id;

        private TabType(int actionId) {
            this.Id = actionId;
        }

        public int getId() {
            return this.Id;
        }
    }

    public enum LastUsedChooserType {

        TextFont(1),
        CountBgColor(2),
        TextColor(3);

        private final int Id;

        private LastUsedChooserType(int actionId) {
            this.Id = actionId;
        }

        public int getId() {
            return this.Id;
        }
    }

    /**
     * Simple is 0, GameDetail 1 and CountdownDetail 2. FeaturedType also has a GameDetail with id
     * 1, but the two are separate types and do not compare equal.
     */
    public enum NotificationType {

        Simple(0),
        GameDetail(1),
        CountdownDetail(2);

        private final int Id;

        private NotificationType(int actionId) {
            this.Id = actionId;
        }

        public int getId() {
            return this.Id;
        }
    }
}
