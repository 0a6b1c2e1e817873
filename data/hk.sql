-- HK-HongKong.dat: the Hong Kong map file the stand-in serves (HotspotDatabase reads `hotspots`).
-- Country is the code and City the name in the file name; HotspotType is the PlaceCategory id
-- (1 airport, 2 cafe, 6 hotel, 7 rail, 9 shop, 10 other).
CREATE TABLE hotspots(ID INTEGER PRIMARY KEY, Latitude REAL, Longitude REAL, OpID INTEGER,
 HotspotName TEXT, HotspotSSID TEXT, HotspotType INTEGER, Address TEXT, Zip TEXT, City TEXT,
 Country TEXT, LocationID TEXT);
INSERT INTO hotspots VALUES
 (1, 22.2855, 114.1577, 1088, 'Central Pier Cafe', 'HK-Hotspot', 2, '9 Man Kwong Street, Central', '', 'HongKong', 'HK', 'HK0001'),
 (2, 22.2819, 114.1581, 1088, 'Queen''s Road Mall', 'HK-Hotspot', 9, '30 Queen''s Road Central', '', 'HongKong', 'HK', 'HK0002'),
 (3, 22.2793, 114.1628, 1088, 'Admiralty Station', 'HK-Secure', 7, '18 Harcourt Road, Admiralty', '', 'HongKong', 'HK', 'HK0003'),
 (4, 22.2760, 114.1751, 1088, 'Wan Chai Library', 'HK-Hotspot', 10, '7 Southorn Road, Wan Chai', '', 'HongKong', 'HK', 'HK0004'),
 (5, 22.2988, 114.1722, 2001, 'Tsim Sha Tsui Hotel', 'HK-Airport', 6, '20 Nathan Road, Tsim Sha Tsui', '', 'HongKong', 'HK', 'HK0005'),
 (6, 22.3080, 113.9185, 2001, 'Airport Terminal 1', 'HK-Airport', 1, '1 Sky Plaza Road, Chek Lap Kok', '', 'HongKong', 'HK', 'HK0006');
