-- roamingdbd.dat: the maps downloaded on this device (MapDataDao); empty until a download.
CREATE TABLE HotspotDBLocalList(ID INTEGER PRIMARY KEY, CountryCode TEXT, City TEXT, FileSize INTEGER,
 HotspotNumber INTEGER, Version INTEGER, DownloadTime TEXT, Checksum TEXT, State TEXT, LocalPath TEXT);
CREATE TABLE ScopeOfDatabase(MaxLatitude TEXT, MaxLongitude TEXT, MinLatitude TEXT,
 MinLongitude TEXT, DatabaseFileName TEXT);
