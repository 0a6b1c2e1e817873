-- The phonebook module the stand-in offers (stubs/server/files/roamingpb.dat): pb.sql plus this.
-- PBVersion must equal the PHONEBOOK version in HotspotServer.OFFERS.
UPDATE Config SET Value = '1.6.0' WHERE Key = 'PBVersion';
UPDATE Config SET Value = '2013-12-01' WHERE Key = 'ReleaseDate';
INSERT INTO Customer VALUES
 (5, 'MO-Hotspot', 'Dradavo', 'Macau', enc('MO-Hotspot','CustomerID=1088;'),
  'http://127.0.0.1:18080/hotspot-detect.html', '<TITLE>Success', '127.0.0.1',
  enc('MO-Hotspot','SecurityType=OPEN,'), '0', 0, 0, 2);
