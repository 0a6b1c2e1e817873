-- The hotspot directory module the stand-in offers (stubs/server/files/roamingdb.dat): db.sql plus
-- this; its version is the HOTSPOT version in HotspotServer.OFFERS.
UPDATE HotspotDBList SET Version = 101, UpdateTime = '2013-12-01' WHERE CountryCode = 'HK';
