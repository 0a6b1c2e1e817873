-- roamingdb.dat: the hotspot map directory (HotspotDbManager). HotspotDBList holds the maps the
-- stand-in serves (RemotePath; FileSize and Checksum = the file's MD5 are set by make.sh),
-- HotspotDBQueryList the countries without a map, RegionRelation the country and city names.
-- Version is one digit per part ('100' shows as v1.0.0).
CREATE TABLE HotspotDBList(ID INTEGER PRIMARY KEY, CountryCode TEXT, City TEXT, FileSize INTEGER,
 HotspotNumber INTEGER, Version INTEGER, UpdateTime TEXT, Checksum TEXT, RemotePath TEXT);
CREATE TABLE HotspotDBQueryList(ID INTEGER PRIMARY KEY, CountryCode TEXT, City TEXT, FileSize INTEGER,
 HotspotNumber INTEGER, Version INTEGER, UpdateTime TEXT, Checksum TEXT, RemotePath TEXT);
CREATE TABLE RegionRelation(CountryCode TEXT, CountryName TEXT, CountryNameLocal TEXT,
 CityEng TEXT, CityLocalized TEXT);
INSERT INTO HotspotDBList VALUES
 (1, 'HK', 'HongKong', 0, 6, 100, '2013-11-01', '', 'http://127.0.0.1:18080/download/HK-HongKong.dat');
INSERT INTO HotspotDBQueryList VALUES
 (2, 'SG', 'Singapore', NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO RegionRelation VALUES
 ('HK', 'Hong Kong', 'Hong Kong', 'HongKong', 'HongKong'),
 ('SG', 'Singapore', 'Singapore', 'Singapore', 'Singapore');
